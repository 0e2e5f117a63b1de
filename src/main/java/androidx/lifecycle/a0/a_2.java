/*
 * Holds a single public compile-time int constant and nothing else.
 */
package androidx.lifecycle.a0;

public final class a_2 {
    public static final int a = 2131230819;
}
