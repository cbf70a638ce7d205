// Stand-in for the data-binding runtime's DataBinderMapper (not served here): the app binds no layout
// through it, so a mapper only names the mappers it depends on.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the library class, this declares no abstract binding lookups such as getDataBinder;
 * collectDependencies returns an empty list in both.
 */
public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
