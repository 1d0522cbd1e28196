/*
 * Pairs a label with a score and a weight and orders items by score times weight, with the largest
 * product first.
 */
package app.media.scrape;

class RankedItem implements Comparable {

    private String label;
    private long score;
    private long weight;

    public RankedItem(long score, long weight, String label) {
        setScore(score);
        setWeight(weight);
        setLabel(label);
    }

    /**
     * The argument's product is compared to this item's. So (3,4)=12 sorts before (5,2)=10.
     * Products beyond the long range wrap.
     */
    public int compareRank(RankedItem item) { return Long.compare(item.getScore() * item.getWeight(), getScore() * getWeight());
    }

    public long getWeight() { return weight; }

    public void setWeight(long weight) { this.weight = weight; }

    public long getScore() { return score; }

    public void setScore(long score) { this.score = score; }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }

    @Override
    public int compareTo(Object o) { return compareRank((RankedItem)o); }

}
