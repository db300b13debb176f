/* Stand-in for JavaStruct's StructException (the struct library; no registry serves it). */
package struct;

public class StructException extends Exception {

	public StructException(String message) {
		super(message);
	}
}
