package G1;

/** Stand-in for Glide's disk cache strategy; STANDARD lets downloads use the HTTP cache. */
public enum CachePolicy {
    /**
     * Glide's DiskCacheStrategy has several strategies; this enum has just one.
     */
    STANDARD
}
