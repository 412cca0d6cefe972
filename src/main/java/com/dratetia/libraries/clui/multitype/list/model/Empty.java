package com.dratetia.libraries.clui.multitype.list.model;

/**
 * 空对象
 *
 */
public class Empty {
}
