/*
 * Holds the database version and a name that embeds it, e.g. ElTelonDB3.
 */
package cl.fenbenix.eltelon.models;

public class ElTelonDB {

    public static final int VERSION = 3;
    public static final String NAME = "ElTelonDB"+VERSION;

}
