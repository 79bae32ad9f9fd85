package unnamed;

/** The items whose name ends with one extension, such as "java". */
public class ExtensionFileType implements FileType {
    private final String description;
    private final String extension;

    public ExtensionFileType(String description, String extension) {
        this.description = description;
        this.extension = "." + extension.toLowerCase();
    }

    @Override
    public boolean accepts(Object item) {
        return item.toString().toLowerCase().endsWith(extension);
    }

    @Override
    public String getDescription() {
        return description;
    }
}
