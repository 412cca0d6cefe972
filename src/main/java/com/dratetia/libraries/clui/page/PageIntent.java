/*
 * Intent extra keys and the default page class that PageUtils and PageActivity share.
 */
package com.dratetia.libraries.clui.page;

public class PageIntent {
    public final static Class<? extends Page> CLAZZ = EmptyPage.class;

    public static final String EXTRA_DATA = "data";

    public static final String EXTRA_PAGE = "page";
}
