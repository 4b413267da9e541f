package com.ixdario.blq.adapter.model;

/**
 * Adapter data text edit last
 */
public class AdapterDataTextEditLast extends AdapterDataTextEdit {
    /**
     * Edit type
     */
    private AdapterDataTextEditType editType;

    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     * @param editType Edit type
     */
    public AdapterDataTextEditLast(String text, AdapterDataGenericTextData<String> textData,
                                   AdapterDataTextEditType editType) {
        // Defaults to disabled with a null detail.
        this(text, textData, editType, false, null);
    }

    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     * @param editType Edit type
     * @param enabled  Enabled
     */
    public AdapterDataTextEditLast(String text, AdapterDataGenericTextData<String> textData,
                                   AdapterDataTextEditType editType, boolean enabled) {
        this(text, textData, editType, enabled, null);
    }

    /**
     * Creates an object
     *
     * @param text     Text
     * @param textData Text data
     * @param editType Edit type
     * @param enabled  Enabled
     * @param detail   Detail
     */
    public AdapterDataTextEditLast(String text, AdapterDataGenericTextData<String> textData,
                                   AdapterDataTextEditType editType, boolean enabled,
                                   String detail) {
        // Passes TEXT_EDIT_LAST through the package-private parent constructor, which does not set
        // the parent's edit type.
        super(AdapterDataElementType.TEXT_EDIT_LAST, text, textData, enabled, detail);

        // This field shadows the parent's field. The parent's field stays null on this path.
        this.editType = editType;
    }

    /**
     * Gets the edit type
     *
     * @return Edit type
     */
    @Override
    public AdapterDataTextEditType getEditType() {
        // Overridden to read this class's field; the inherited getter would return null.
        return this.editType;
    }
}
