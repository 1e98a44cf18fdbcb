/*
 * An empty public class in package shapes, with no fields or methods.
 */
package shapes;

public class Circle {
}
