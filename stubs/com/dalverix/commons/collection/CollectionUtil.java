// Stand-in for the maker's commons library (not available): only the members wcommons calls.
package com.dalverix.commons.collection;

import java.util.Collection;

public class CollectionUtil {

  public static boolean isEmpty(Collection<?> c) {
    return c == null || c.isEmpty();
  }

}
