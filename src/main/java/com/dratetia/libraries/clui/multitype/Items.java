package com.dratetia.libraries.clui.multitype;

import java.util.ArrayList;

/**
 * Items 作为多种类型数据的集合。
 */
public class Items extends ArrayList<Object> {
}
