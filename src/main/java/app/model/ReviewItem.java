package app.model;

/**
 * One user review shown on a page of the paywall's review pager: its title and its text.
 */
public class ReviewItem {
    private final String title;
    private final String review;

    public ReviewItem(String title, String review) {
        this.title = title;
        this.review = review;
    }

    public String getTitle() {
        return title;
    }

    public String getReview() {
        return review;
    }
}
