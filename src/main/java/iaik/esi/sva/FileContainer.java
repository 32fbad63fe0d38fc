/*
 * A file attached to a validation report, e.g. a certificate of the validated chain: its name,
 * its content and its MIME type, so a reader of the report can take the file out.
 */
package iaik.esi.sva;

public class FileContainer {

	private String name;

	private byte[] content;

	private String mimeType;

	public FileContainer(String name, byte[] content, String mimeType) {
		this.name = name;
		this.content = content;
		this.mimeType = mimeType;
	}

	public String getName() {
		return name;
	}

	public byte[] getContent() {
		return content;
	}

	public String getMimeType() {
		return mimeType;
	}
}
