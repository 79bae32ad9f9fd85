package unnamed;

/**
 * コンボボックスのための FileType のラッパーです。
 *
 */
class FilterItem {

    FileType fileType;

    /**
     * コンストラクタ
     *
     * @param type ファイルタイプ
     */
    FilterItem(FileType type) {
        fileType = type;
    }

    /**
     * テキストを返します。
     */
    @Override
    public String toString() {
        // The combo box displays this text, so the description is what the user sees.
        return fileType.getDescription();
    }

    /**
     * ファイルタイプを取得します。
     *
     * @return ファイルタイプ
     */
    public FileType getFileType() {
        return fileType;
    }

}
