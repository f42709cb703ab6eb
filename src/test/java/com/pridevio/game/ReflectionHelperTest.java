/*
 * Checks ReflectionHelper, which calls static methods and reads static fields named by class and
 * member. Arguments arrive as one string split on *#7370#. Results come back as JSON with
 * isSuccess and res, and a missing member or a thrown exception is reported in res instead of
 * propagating.
 */
package com.pridevio.game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectionHelperTest
{
    /** The engine runs static methods by name with *#7370#-separated arguments, and reads static fields. */
    @Test
    public void executeAndReadStaticField() throws Exception
    {
        assertEquals("{\"isSuccess\":true,\"res\":\"\\n\"}", ReflectionHelper.Execute("java.lang.System", "lineSeparator", ""));
        // Execute can call ReadStaticField itself, so the inner JSON result appears escaped inside
        // the outer res.
        assertEquals("{\"isSuccess\":true,\"res\":\"{\\\"isSuccess\\\":true,\\\"res\\\":\\\"YOUR_BUGLY_APP_ID\\\"}\"}",
                ReflectionHelper.Execute("com.pridevio.game.ReflectionHelper", "ReadStaticField",
                        "com.pridevio.game.TencentBugly*#7370#AppId*#7370#-"));
        // String arguments are converted to the method's int parameters: rotateLeft(1, 3) is 8.
        assertEquals("{\"isSuccess\":true,\"res\":\"8\"}", ReflectionHelper.Execute("java.lang.Integer", "rotateLeft", "1*#7370#3"));
        // Too few arguments surface as ArrayIndexOutOfBounds text inside the result.
        assertTrue(ReflectionHelper.Execute("java.lang.Integer", "rotateLeft", "1").contains("ArrayIndexOutOfBounds"));
        assertTrue(ReflectionHelper.Execute("com.pridevio.game.ToolActivity", "Nope", "").startsWith("{\"isSuccess\":false,\"res\":\"not found method"));
        QYMainActivity.mProxy = null;
        assertTrue(ReflectionHelper.ReadStaticField("com.pridevio.game.QYMainActivity", "mProxy", "").startsWith("{\"isSuccess\":false,\"res\":\"java.lang.NullPointerException"));
        assertTrue(ReflectionHelper.ReadStaticField("com.pridevio.game.TencentBugly", "Nope", "").contains("not found field"));
        assertTrue(ReflectionHelper.G("com.pridevio.game.ReflectionHelper").contains("ReadStaticField,"));
    }
}
