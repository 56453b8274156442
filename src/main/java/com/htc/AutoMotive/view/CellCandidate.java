/*
 * Pairs a cell index with a float weight as one candidate.
 */
package com.htc.AutoMotive.view;

class CellCandidate {
    int index;
    float weight;
}
