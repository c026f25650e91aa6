/*
 * Category node whose payload is a JunkStats and whose children carry JunkItem payloads. It
 * deduplicates entries as they arrive and keeps JunkStats.totalSize in step with the bytes it
 * accepts. add merges by a type-specific identity, and addPageGroup folds page groups into an
 * existing group with the same key or appends a new one. insert and clear adjust the stored total
 * before delegating to JunkGroup, while getTotalSize and getCheckedSize recompute sums from the
 * children instead of reading the stored total.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public final class JunkCategory extends JunkGroup {
    // Merges the entry into an existing child with the same identity, otherwise appends it.
    @Override
    public final void add(BaseJunk baseJunk) {
        // Set false once the iterator runs out and true when a child matches; each continue skips
        // a child that does not match.
        boolean found;
        Iterator<BaseJunk> it = this.children.iterator();
        while (true) {
            if (!it.hasNext()) {
                found = false;
                break;
            }
            BaseJunk existing = it.next();
            JunkItem item = (JunkItem) baseJunk.getItem();
            // The rule is picked by the new item's type only; the existing child's type is not
            // checked. Type 1 entries match on equal package names, and an empty name on either
            // side never matches, so such entries are appended.
            if (item.type == 1) {
                JunkItem existingItem = (JunkItem) existing.getItem();
                if (TextUtils.isEmpty(existingItem.packageName) || TextUtils.isEmpty(item.packageName)
                        || !existingItem.packageName.equals(item.packageName)) {
                    continue;
                }
            } else if (item.type == 5) {
                // Type 5 entries need a non-empty package name and equal non-null paths; a
                // matching child is cast to DuplicateGroup, so a child of another class throws
                // ClassCastException.
                if (TextUtils.isEmpty(item.packageName) || item.path == null
                        || ((JunkItem) existing.getItem()).path == null
                        || !((JunkItem) existing.getItem()).path.equals(item.path)) {
                    continue;
                }
                DuplicateGroup duplicateGroup = (DuplicateGroup) existing;
                List names = duplicateGroup.getNames();
                // A package already in names adds nothing; otherwise its size goes into both the
                // child and the total, and the name is recorded. For example, package b with 10
                // bytes adds 10 to each and records b, and a second b adds nothing.
                if (!names.contains(item.packageName)) {
                    ((JunkItem) duplicateGroup.getItem()).size += item.size;
                    ((JunkStats) getItem()).totalSize += item.size;
                    names.add(item.packageName);
                }
            } else if (item.key != null) {
                if (!item.key.equals(((JunkItem) existing.getItem()).key)) {
                    continue;
                }
            } else {
                // Keyless entries match on path, and a null path on the new item never matches, so
                // that item is appended.
                if (item.path == null || !item.path.equals(((JunkItem) existing.getItem()).path)) {
                    continue;
                }
                JunkItem existingItem = (JunkItem) existing.getItem();
                // For kind 4 the full size is added once any new process is missing. For example,
                // existing {p1} and new {p1,p2} of 5 bytes become {p1,p2} and add 5; existing
                // processes must be non-null.
                if (existingItem.kind == 4 && item.processes != null
                        && !existingItem.processes.containsAll(item.processes)) {
                    existingItem.processes.addAll(item.processes);
                    ((JunkStats) getItem()).totalSize += item.size;
                    existingItem.size += item.size;
                }
            }
            found = true;
            break;
        }
        // Only an unmatched entry adds its size here; matched entries were already counted above
        // or deliberately ignored.
        if (!found) {
            ((JunkStats) getItem()).totalSize += ((JunkItem) baseJunk.getItem()).size;
            super.add(baseJunk);
        }
    }

    @Override
    public final void insert(BaseJunk baseJunk, int index) {
        ((JunkStats) getItem()).totalSize += ((JunkItem) baseJunk.getItem()).size;
        super.insert(baseJunk, index);
    }

    public final void addPageGroup(PageGroup pageGroup) {
        boolean firstIsKindOne;
        JunkItem item = (JunkItem) pageGroup.getItem();
        // Kind 1 groups go first at index 0, unless the first child is already kind 1; in that
        // case the new group is dropped and the total is left unchanged.
        if (((JunkItem) pageGroup.getItem()).kind == 1) {
            if (this.children.size() > 0) {
                firstIsKindOne = ((JunkItem) this.children.get(0).getItem()).kind == 1;
            } else {
                firstIsKindOne = false;
            }
            if (firstIsKindOne) {
                return;
            }
            ((JunkStats) getItem()).totalSize += item.size;
            super.insert(pageGroup, 0);
            return;
        }
        // Other groups become a single JunkPage built from their item: thumbnail becomes icon,
        // system becomes checked, and a grouped page takes its groupKey from subtitle.
        JunkPage page = new JunkPage();
        page.icon = item.thumbnail;
        page.ready = true;
        page.size = item.size;
        page.checked = item.system;
        page.grouped = item.grouped;
        if (page.grouped) {
            page.createSubItems();
            page.groupKey = item.subtitle;
        }
        // Falls back to path when title is null or empty.
        if (TextUtils.isEmpty(item.title)) {
            page.label = item.path;
        } else {
            page.label = item.title;
        }
        page.packageName = item.packageName;
        PageGroup target = null;
        // Picks the first PageGroup child whose item key equals this one's; hasSameKey throws if
        // that candidate's key is null.
        for (int i = 0; target == null && i < this.children.size(); i++) {
            if (this.children.get(i) instanceof PageGroup) {
                target = (PageGroup) this.children.get(i);
                JunkItem candidateItem = (JunkItem) target.getItem();
                if (!candidateItem.hasSameKey(item)) {
                    target = null;
                }
            }
        }
        // With no matching group, this group is appended holding only this page, and a grouped
        // page's subItems starts with its own package name.
        if (target == null) {
            ((JunkStats) getItem()).totalSize += item.size;
            if (page.grouped) {
                page.createSubItems();
                page.subItems.add(page.packageName);
            }
            pageGroup.addPage(page);
            super.add(pageGroup);
            return;
        }
        JunkItem targetItem = (JunkItem) target.getItem();
        Iterator it = target.getItems().iterator();
        boolean merged = false;
        while (it.hasNext() && !merged) {
            JunkPage existingPage = (JunkPage) it.next();
            if (page.grouped) {
                // A grouped page joins an existing page that has the same non-empty groupKey and
                // lacks this package. Only the package name and size are added there, not the page
                // object.
                if (!TextUtils.isEmpty(existingPage.packageName) && !TextUtils.isEmpty(page.packageName) && !TextUtils.isEmpty(page.groupKey) && !TextUtils.isEmpty(existingPage.groupKey) && page.groupKey.equals(existingPage.groupKey) && existingPage.subItems != null && !existingPage.subItems.contains(page.packageName)) {
                    existingPage.subItems.add(page.packageName);
                    ((JunkStats) getItem()).totalSize += item.size;
                    existingPage.size += item.size;
                    targetItem.size += item.size;
                    merged = true;
                }
            } else if (!TextUtils.isEmpty(existingPage.packageName) && page.packageName != null && !existingPage.packageName.equals(page.packageName)) {
                ((JunkStats) getItem()).totalSize += item.size;
                targetItem.size += item.size;
                target.addPage(page);
                merged = true;
            }
        }
        // Past this return, a grouped page found no compatible page and is added as a new page
        // with its own package in subItems.
        if (merged || !page.grouped) {
            return;
        }
        page.createSubItems();
        ((JunkStats) getItem()).totalSize += item.size;
        targetItem.size += item.size;
        page.subItems.add(page.packageName);
        target.addPage(page);
    }

    @Override
    public final void clear() {
        ((JunkStats) getItem()).totalSize = 0L;
        ((JunkStats) getItem()).checkedSize = 0L;
        super.clear();
    }

    public final long getCheckedSize() {
        // Sums the sizes of selected children; for example, 10, 20 and 30 bytes with the first and
        // last selected give 40, and an empty category gives 0.
        long total = 0;
        for (BaseJunk baseJunk : this.children) {
            total = baseJunk.selected ? total + ((JunkItem) baseJunk.getItem()).size : total;
        }
        return total;
    }

    public final long getTotalSize() {
        long total = 0;
        for (BaseJunk baseJunk : this.children) {
            total += ((JunkItem) baseJunk.getItem()).size;
        }
        return total;
    }
}
