// Stand-in for the unserved library SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter): only the members soc_epod calls, written from its callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** A Section that always shows its content rows. */
public abstract class StatelessSection extends Section {
    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
