package hu.alvetor.rossmann.bo.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a filtered product list request, sent as JSON: the category id, the page (count and
 * offset) and the chosen filters and sort orders. Built with {@link Builder}.
 */
public class FilterRequest {

    private final String id;
    private final int count;
    private final int offset;
    private final List<FilterItem> filters;
    private final List<FilterItem> orders;

    private FilterRequest(Builder builder) {
        id = builder.id;
        count = builder.count;
        offset = builder.offset;
        filters = new ArrayList<>(builder.filters);
        orders = new ArrayList<>(builder.orders);
    }

    /**
     * May be kept and built again: each build copies the current values, so a later offset change
     * makes the next page's request.
     */
    public static final class Builder {
        private String id;
        private int count;
        private int offset;
        private List<FilterItem> filters = new ArrayList<>();
        private List<FilterItem> orders = new ArrayList<>();

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder offset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder filters(List<FilterItem> filters) {
            this.filters = filters != null ? filters : new ArrayList<>();
            return this;
        }

        public Builder orders(List<FilterItem> orders) {
            this.orders = orders != null ? orders : new ArrayList<>();
            return this;
        }

        public FilterRequest build() {
            return new FilterRequest(this);
        }
    }
}
