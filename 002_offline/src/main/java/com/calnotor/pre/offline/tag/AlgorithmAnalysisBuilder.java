/*
 * Declares an empty class with no fields, methods or state.
 */
package com.calnotor.pre.offline.tag;

public class AlgorithmAnalysisBuilder {

}
