/*
 * Gives one unit of work its own DAOs for the two tables. The constructor clones each config from
 * the master's map and gives it an identity scope of the requested type. It then builds both DAOs
 * on those clones and registers them by entity class, which lets the session's generic methods
 * find them. clear empties both caches and leaves the database as it is.
 */
package com.callatra.bean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSessionPCC extends AbstractDaoSession {

    private final DaoConfig provinceCityCountryDaoConfig;
    private final DaoConfig deliveryPriceDaoConfig;

    private final ProvinceCityCountryBeanDao provinceCityCountyDao;
    private final DeliveryPriceBeanDao deliveryPriceDao;

    public DaoSessionPCC(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the master's shared config. If the map has
        // no entry for this class, get returns null and this line throws.
        provinceCityCountryDaoConfig = daoConfigMap.get(ProvinceCityCountryBeanDao.class).clone();
        provinceCityCountryDaoConfig.initIdentityScope(type);

        deliveryPriceDaoConfig = daoConfigMap.get(DeliveryPriceBeanDao.class).clone();
        deliveryPriceDaoConfig.initIdentityScope(type);

        provinceCityCountyDao = new ProvinceCityCountryBeanDao(provinceCityCountryDaoConfig, this);
        deliveryPriceDao = new DeliveryPriceBeanDao(deliveryPriceDaoConfig, this);

        registerDao(ProvinceCityCountryBean.class, provinceCityCountyDao);
        registerDao(DeliveryPriceBean.class, deliveryPriceDao);
    }
    
    /**
     * After clear, later loads build new objects from the stored rows instead of returning cached
     * entities.
     */
    public void clear() {
    	provinceCityCountryDaoConfig.getIdentityScope().clear();
    	deliveryPriceDaoConfig.getIdentityScope().clear();
    }

    public ProvinceCityCountryBeanDao getProvinceCityCountryBeanDao() {
        return provinceCityCountyDao;
    }

    public DeliveryPriceBeanDao getDeliveryPriceBeanDao() {
        return deliveryPriceDao;
    }

}
