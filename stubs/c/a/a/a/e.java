/* Stand-in for the consent SDK (under the minified names ConsentManager imports), which no registry here serves. */
package c.a.a.a;

/**
 * The error handed to failure and dismissal callbacks; null when there is none.
 */
public class e
{
}
