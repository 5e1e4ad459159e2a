/*
 * Checks each public field of every nested class of AppResources. The field's number must resolve
 * to a resource whose type name is the class's simple name. Its entry name, with dots turned into
 * underscores, must be the field's name.
 */
package com.calririx.vigil;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;

/** AppResources names resources by fixed numbers: each must resolve to its name. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void everyFixedNumberNamesItsResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : AppResources.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
                // Resource names containing dots appear with underscores in field names.
                assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }
}
