// Stand-in for the unserved library SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter): only the members soc_epod calls, written from its callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out its visible sections one after another in the order they were added, each as its
 * header row (if any) and then its content rows. The view type of a row is the index of its
 * section times two, plus one for content rows, so each section inflates its own layouts.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Section> sections = new ArrayList<>();

    /** Returns the tag the section is kept under in getCopyOfSectionsMap. */
    public String addSection(Section section) {
        sections.add(section);
        return String.valueOf(sections.size() - 1);
    }

    /** The sections by tag, in the order they were added. */
    public Map<String, Section> getCopyOfSectionsMap() {
        Map<String, Section> map = new LinkedHashMap<>();
        for (int i = 0; i < sections.size(); i++) map.put(String.valueOf(i), sections.get(i));
        return map;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            if (section.isVisible()) count += rows(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[0] * 2 + (at[1] < 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Section section = sections.get(at[0]);
        if (at[1] < 0) section.onBindHeaderViewHolder(holder);
        else section.onBindItemViewHolder(holder, at[1]);
    }

    private static int rows(Section section) {
        return (section.headerResourceId != null ? 1 : 0) + section.getContentItemsTotal();
    }

    /** The section index of an adapter position and the content position within it, -1 for its header. */
    private int[] locate(int position) {
        int rest = position;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (!section.isVisible()) continue;
            if (rest < rows(section)) return new int[]{i, rest - (section.headerResourceId != null ? 1 : 0)};
            rest -= rows(section);
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }
}
