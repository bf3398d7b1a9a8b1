/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package cl.fenbenix.eltelon;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "cl.fenbenix.eltelon.permission.C2D_MESSAGE";
	}
}
