/*
 * Declares an empty model class with no fields or methods.
 */
package rs.lorradex.control.models;

public class NavDevice {
}
