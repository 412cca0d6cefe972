package com.dratetia.libraries.clui.multitype.list.model;

/**
 * 列表底部
 *
 */
public class Foot {
}
