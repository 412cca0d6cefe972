/*
 * Unchecked exception whose message carries the simple class name of the model that had no
 * provider.
 */
package com.dratetia.libraries.clui.multitype;

import androidx.annotation.NonNull;

/**
 * 未注册 Model 类对应的 {@link ItemViewProvider} 时抛出
 */
public class ProviderNotFoundException extends RuntimeException {

    public ProviderNotFoundException(@NonNull Class<?> clazz) {
        super("Do you have registered the provider for " + clazz.getSimpleName() + ".class?");
    }
}
