// Stand-in for the indexed list library (me.yokeyword.indexablelistview), not served: an entry of the
// list, grouped under the first letter of its name.
package me.yokeyword.indexablelistview;

public abstract class IndexEntity {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
