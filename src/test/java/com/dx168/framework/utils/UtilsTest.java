/*
 * Checks the shared utility classes through their static entry points. MD5Util and RC4Util are
 * pinned to fixed outputs, ACache is run on disk in a temporary folder, and ReflectionUtil must
 * find a type argument declared on a superclass.
 */
package com.dx168.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

    /**
     * TemporaryFolder makes a fresh directory for each test and deletes it afterwards, so cache
     * files never carry over between runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void md5AndRc4KnownValues() {
        // Fixed expected hex outputs for short inputs pin down both the algorithm and the
        // lowercase hex formatting.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.encode("abc"));
        assertEquals("bbf316e8d940af0ad3", RC4Util.EncodeByRC4("Plaintext", "Key"));
        assertEquals("1021bf0420", RC4Util.EncodeByRC4("pedia", "Wiki"));
        assertEquals("616263", RC4Util.EncodeByRC4("abc", ""));
    }

    @Test
    public void aCacheRoundTripMissAndRemove() throws Exception {
        File dir = tmp.newFolder("cache");
        ACache cache = ACache.get(dir);
        // get returns the same instance for the same directory, so later lookups share one cache.
        assertSame(cache, ACache.get(dir));
        assertNull(cache.getAsString("missing"));
        assertNull(cache.getAsObject("missing"));

        cache.put("s", "值/value");
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(7);
        cache.put("o", list);
        assertEquals("值/value", cache.getAsString("s"));
        // Reading back through a second get(dir) shows the value lives in that shared cache;
        // equals compares the list's contents, not its identity.
        assertEquals(list, ACache.get(dir).getAsObject("o"));

        assertTrue(cache.remove("s"));
        assertNull(cache.getAsString("s"));
        // After clear, an entry that was never removed one by one is gone as well.
        cache.clear();
        assertNull(cache.getAsObject("o"));
    }

    static class Base<T> {
    }

    static class Mid extends Base<String> {
    }

    @Test
    public void genericTypeFoundThroughSuperclass() {
        // The anonymous subclass's direct superclass is the raw Mid, so the String argument must
        // be found one level further up, on Base<String>.
        assertEquals(String.class, ReflectionUtil.getGenericFirstType(new Mid() { }.getClass()));
        try {
            // Base's own superclass is Object, which carries no type argument, so the call has to
            // throw.
            ReflectionUtil.getGenericFirstType(Base.class);
            // AssertionError is not caught below, so reaching this line fails the test.
            throw new AssertionError("raw class must throw");
        } catch (IllegalArgumentException expected) {
            // no parameterized superclass
        }
    }
}
