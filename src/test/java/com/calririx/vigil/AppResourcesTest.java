package com.calririx.vigil;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;

/** The code names resources by fixed numbers (AppResources, and three in PermissionFragment): each must resolve to its name. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void everyFixedNumberNamesItsResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : AppResources.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
                assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
            }
        }
        assertEquals("rationale_ask", resources.getResourceEntryName(2131886684));
        assertEquals("rationale_ask_again", resources.getResourceEntryName(2131886685));
        assertEquals("title_settings_dialog", resources.getResourceEntryName(2131886735));
    }
}
