package com.dratetia.libraries.clui.multitype.list.model;

/**
 * 列表顶部
 *
 */
public class Head {
}
