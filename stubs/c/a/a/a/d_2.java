/* Stand-in for the consent SDK (under the minified names ConsentManager imports), which no registry here serves. */
package c.a.a.a;

/**
 * The request parameters, made by the builder a_2.
 */
public class d_2
{
    public static class a_2
    {
        /*Menor de edad*/
        public a_2 b(boolean underAge)
        {
            return this;
        }

        public d_2 a()
        {
            return new d_2();
        }
    }
}
