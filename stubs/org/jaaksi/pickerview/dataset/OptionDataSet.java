// Stand-in for pickerview's OptionDataSet (org.jaaksi, not served): one option of an option
// picker column, with its shown text, its value and the options of the next column.
package org.jaaksi.pickerview.dataset;

import java.util.List;

public interface OptionDataSet {
    CharSequence getCharSequence();

    String getValue();

    List<? extends OptionDataSet> getSubs();
}
