// Stand-in for the indexed list library (me.yokeyword.indexablelistview), not served: extra entries
// above the letter groups. Its one caller only declares a field of this type.
package me.yokeyword.indexablelistview;

public class IndexHeaderEntity<T> {
}
