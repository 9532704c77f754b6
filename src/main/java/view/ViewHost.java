package view;

/** What a ViewState is made for: a host that is also a View. */
public interface ViewHost {
}
