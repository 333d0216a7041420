/*
 * Checks CharsetConverter's quote escaping, its conversion in both directions, its null and empty
 * handling, and in-place conversion of arrays and lists.
 */
package com.dalverix.wcommons.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

// conf/xdao.xml: jvm-encoding UTF-8, db-encoding ISO-8859-1
public class CharsetConverterTest {

  @Test
  public void escapesAndConverts() {
    // é is two bytes in UTF-8, which read back as the two ISO-8859-1 characters Ã and ©; the quote
    // doubles unless the flag is false.
    assertEquals("cafÃ©''s", CharsetConverter.toDb("café's"));
    assertEquals("cafÃ©'s", CharsetConverter.toDb("café's", false));
    assertEquals("café's", CharsetConverter.toJvm("cafÃ©'s"));
  }

  @Test
  public void nullAndEmpty() {
    assertNull(CharsetConverter.toDb(null));
    assertEquals("", CharsetConverter.toDb(""));
    // toDb keeps null, but toJvm turns a null string into "" while a null array stays null.
    assertEquals("", CharsetConverter.toJvm((String) null));
    assertNull(CharsetConverter.toJvm((String[]) null));
  }

  @Test
  public void arraysAndCollectionsConvertInPlace() {
    String[] arr = {"cafÃ©", null};
    // The same array comes back, changed in place, and its null element becomes "".
    assertSame(arr, CharsetConverter.toJvm(arr));
    assertArrayEquals(new String[] {"café", ""}, arr);

    List<String> list = new ArrayList<String>(Arrays.asList("cafÃ©", ""));
    assertSame(list, CharsetConverter.toJvm(list));
    assertEquals(Arrays.asList("café", ""), list);
  }

}
