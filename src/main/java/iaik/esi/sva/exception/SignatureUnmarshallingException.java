/*
 * Checked exception raised when input cannot be read as an AdES signature. It extends Exception
 * directly, so callers catch it separately from any validation failure.
 */
package iaik.esi.sva.exception;

/**
 * The <code>SignatureUnmarshallingException</code> indicates that the parsed file
 * or signature object is not a valid ADES signature and could not be
 * unmarshaled. This exception is usually caused by missing or malformed
 * elements in the structure of the parsed file.
 */
public class SignatureUnmarshallingException extends Exception
{

    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public SignatureUnmarshallingException()
    {
        // The no-argument form always uses this generic format message, so callers with more
        // detail should use the message constructor.
        super("Error. Illegal file or signature format.");
    }

    /**
     * Constructor. Constructs a {@link SignatureUnmarshallingException} with
     * the specified message
     * 
     * @param message the error message
     */
    public SignatureUnmarshallingException(String message)
    {
        super(message);
    }
}
