/*
 * Declares an empty model type with no fields or behavior.
 */
package cl.fenbenix.eltelon.models;

public class Show {
}
