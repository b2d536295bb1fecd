/*
 * Supplies the similarity and neighbourhood objects used for Mahout recommendation over a given
 * data model. Both the item and the user similarity methods return a Euclidean-distance similarity
 * over that model. The neighbourhood method builds a nearest-n user neighbourhood from a user
 * similarity and the same model.
 */
package com.calnotor.pre.mahout.neighborhood;

import org.apache.mahout.cf.taste.common.TasteException;
import org.apache.mahout.cf.taste.impl.neighborhood.NearestNUserNeighborhood;
import org.apache.mahout.cf.taste.impl.similarity.EuclideanDistanceSimilarity;
import org.apache.mahout.cf.taste.model.DataModel;
import org.apache.mahout.cf.taste.neighborhood.UserNeighborhood;
import org.apache.mahout.cf.taste.similarity.ItemSimilarity;
import org.apache.mahout.cf.taste.similarity.UserSimilarity;

/**
 * Mahout 相似度与近邻工厂
 */
public class NeighborhoodFactory {

    public enum SIMILARITY {
        EUCLIDEAN
    }

    public enum NEIGHBORHOOD {
        NEAREST
    }

    public static ItemSimilarity itemSimilarity(SIMILARITY type, DataModel dataModel) throws TasteException {
        return new EuclideanDistanceSimilarity(dataModel);
    }

    public static UserSimilarity userSimilarity(SIMILARITY type, DataModel dataModel) throws TasteException {
        return new EuclideanDistanceSimilarity(dataModel);
    }

    /**
     * n is the neighbourhood size: NearestNUserNeighborhood keeps up to n users most similar to a
     * given user, measured by the given similarity over dataModel.
     */
    public static UserNeighborhood userNeighborhood(NEIGHBORHOOD type, UserSimilarity similarity, DataModel dataModel, int n)
            throws TasteException {
        return new NearestNUserNeighborhood(n, similarity, dataModel);
    }
}
