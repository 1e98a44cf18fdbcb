/*
 * Another empty public class in package shapes; it declares no members.
 */
package shapes;

public class Square {
}
