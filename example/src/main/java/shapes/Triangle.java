/*
 * A third empty public class in package shapes, with no body.
 */
package shapes;

public class Triangle {
}
