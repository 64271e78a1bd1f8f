/*
 * One recent-list item: a page number and its display title.
 */
package mylib;

final class RecentEntry {
    public int page;

    public String title;
}
