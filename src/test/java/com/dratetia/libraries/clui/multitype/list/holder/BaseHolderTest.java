/*
 * Checks that BaseHolder fills annotated view fields when built from an inflated footer layout.
 * ResourceId binds by id and ResourceName by name, including fields declared in a superclass. A
 * field marked ignore, or named under a resource type other than id, stays null. An id whose view
 * does not fit the field's type makes construction throw.
 */
package com.dratetia.libraries.clui.multitype.list.holder;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.annotation.ResourceId;
import com.dratetia.libraries.clui.annotation.ResourceName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseHolderTest {

    static class Base extends BaseHolder {
        /**
         * Declared in the superclass, yet the assert below shows it is still bound for a Holder.
         */
        @ResourceId(R.id.clui_moreTextView)
        TextView text;

        Base(View itemView) {
            super(itemView);
        }
    }

    static class Holder extends Base {
        @ResourceName("clui_moreProgress")
        ProgressBar progress;
        @ResourceId(value = R.id.clui_bg, ignore = true)
        View ignored;
        @ResourceName(value = "clui_bg", type = "drawable")
        View otherType;

        Holder(View itemView) {
            super(itemView);
        }
    }

    static class Wrong extends BaseHolder {
        @ResourceId(R.id.clui_moreTextView)
        ProgressBar text;

        Wrong(View itemView) {
            super(itemView);
        }
    }

    @Test
    public void bindsAnnotatedFields() {
        Application app = RuntimeEnvironment.getApplication();
        // Inflated with no parent, so view is the layout's root and every id is searched under it.
        View view = LayoutInflater.from(app).inflate(R.layout.clui_widget_list_y_foot_view, null);
        Holder holder = new Holder(view);
        assertSame(view.findViewById(R.id.clui_moreTextView), holder.text);
        assertSame(view.findViewById(R.id.clui_moreProgress), holder.progress);
        // The clui_bg id exists, but ignore = true leaves this field unset.
        assertNull(holder.ignored);
        assertNull(holder.otherType);
        // The view at clui_moreTextView, bound as a TextView in Base, cannot be stored in a
        // ProgressBar field.
        assertThrows(RuntimeException.class, () -> new Wrong(view));
    }
}
