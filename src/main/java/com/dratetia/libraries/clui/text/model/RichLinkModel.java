package com.dratetia.libraries.clui.text.model;

/**
 * A name to highlight in text and the link it opens.
 */
public class RichLinkModel {

    /**
     * Both fields are set only in the constructor; nothing here rejects null.
     */
    private String name;
    private String link;

    public RichLinkModel(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
