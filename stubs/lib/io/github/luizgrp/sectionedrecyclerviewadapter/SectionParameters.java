// Stand-in for the unserved library SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter): only the members soc_epod calls, written from its callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** The layouts a Section inflates: one for its content rows and, if given, one for its header. */
public final class SectionParameters {
    final Integer itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Integer itemResourceId, Integer headerResourceId) {
        this.itemResourceId = itemResourceId;
        this.headerResourceId = headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(itemResourceId, headerResourceId);
        }
    }
}
