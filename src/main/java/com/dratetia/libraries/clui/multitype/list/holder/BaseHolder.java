/*
 * Binds view fields of a ViewHolder subclass by reflection as soon as the holder is built. The
 * constructor walks from the runtime class up through its superclasses, stopping before
 * RecyclerView.ViewHolder. For each declared field it takes a view id from a ResourceId
 * annotation, or else from a ResourceName annotation looked up by name, and assigns
 * itemView.findViewById(id) to the field. This runs before subclass field initializers, so an
 * annotated subclass field that has an initializer is overwritten after binding.
 */
package com.dratetia.libraries.clui.multitype.list.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.annotation.ResourceId;
import com.dratetia.libraries.clui.annotation.ResourceName;

import java.lang.reflect.Field;

/**
 * 快速绑定控件
 *
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
        Class<?> cls = getClass();
        // The loop ends at RecyclerView.ViewHolder, so that class's own fields are never touched.
        while (RecyclerView.ViewHolder.class != cls) {
            for (Field field : cls.getDeclaredFields()) {
                field.setAccessible(true);

                int id = 0;
                ResourceId resourceId = field.getAnnotation(ResourceId.class);
                // ResourceId takes precedence: ResourceName is read only when a field has no
                // ResourceId.
                if (resourceId == null) {
                    ResourceName resourceName = field.getAnnotation(ResourceName.class);
                    if (resourceName == null || resourceName.ignore()) continue;
                    // Only names of type "id" are resolved; any other type skips the field.
                    if (!TextUtils.equals("id", resourceName.type())) continue;
                    Resources resources = itemView.getResources();
                    // getIdentifier returns 0 for an unknown name, and the check below then leaves
                    // the field unset without error.
                    id = resources.getIdentifier(resourceName.value(), resourceName.type(),
                            itemView.getContext().getPackageName());
                } else {
                    if (resourceId.ignore()) continue;
                    id = resourceId.value();
                }

                // An id of 0 means "nothing to bind". A ResourceId with value 0 is treated the
                // same way.
                if (id != 0) {
                    try {
                        Object view = itemView.findViewById(id);
                        // A view that is not found is stored as null. A field whose type does not
                        // match the view makes set throw, and that is rethrown with the id and
                        // field.
                        field.set(this, view);
                    } catch (Exception e) {
                        throw new RuntimeException("Could not set view " +
                                "(" + id + ") to " + field, e);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
