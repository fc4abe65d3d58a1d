/*
 * Pairs a parameter ID with a filter ID as two public int fields.
 */
package ht.cameraapps.LayoutActivity;

class UsedFilter
    {
        public int parameterID;
        public int filterID;
    }
