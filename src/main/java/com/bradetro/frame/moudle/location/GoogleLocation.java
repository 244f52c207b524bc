/*
 * Holds a Geocoding reply as a JSON library maps it by field name, three levels deep: results,
 * then address_components, then the names and types of each part. Only these keys have fields
 * here.
 */
package com.bradetro.frame.moudle.location;

import java.util.List;

/**
 * A reply of the Google Geocoding web API (json): the results, each with its address components,
 * each component with its names and types (country, locality, ...).
 */
public class GoogleLocation {

    /**
     * May be null or empty when nothing matched, so check it before indexing.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean {

        /**
         * Each component is one level of the address, such as a street number, a town or a
         * country.
         */
        private List<AddressComponentsBean> address_components;

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public void setAddress_components(List<AddressComponentsBean> address_components) {
            this.address_components = address_components;
        }

        public static class AddressComponentsBean {

            private String long_name;
            private String short_name;
            /**
             * types names the level, e.g. "country" or "locality". A component can carry several,
             * so search the list rather than reading only its first entry.
             */
            private List<String> types;

            public String getLong_name() {
                return long_name;
            }

            public void setLong_name(String long_name) {
                this.long_name = long_name;
            }

            public String getShort_name() {
                return short_name;
            }

            public void setShort_name(String short_name) {
                this.short_name = short_name;
            }

            public List<String> getTypes() {
                return types;
            }

            public void setTypes(List<String> types) {
                this.types = types;
            }
        }
    }
}
