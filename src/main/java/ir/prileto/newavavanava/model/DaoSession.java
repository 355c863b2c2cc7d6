/*
 * Gives each entity class its own DAO, all working on the same database. The constructor clones
 * each registered DaoConfig before setting its identity scope, so the scope and its cache of
 * loaded entities belong to this session alone. It then builds the DAOs and registers each one
 * under its entity class, so the generic session methods can find it.
 */
package ir.prileto.newavavanava.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity for a database. Written by hand in the shape greenDAO 3 generates.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig tokenDaoConfig;
    private final DaoConfig poemGalleryEntityDaoConfig;
    private final DaoConfig beepTunesAlbumEntityDaoConfig;

    private final UserDao userDao;
    private final TokenDao tokenDao;
    private final PoemGalleryEntityDao poemGalleryEntityDao;
    private final BeepTunesAlbumEntityDao beepTunesAlbumEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get() returns null for a DAO class that DaoMaster did not register, and calling clone()
        // on it would then throw a NullPointerException.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        tokenDaoConfig = daoConfigMap.get(TokenDao.class).clone();
        tokenDaoConfig.initIdentityScope(type);

        poemGalleryEntityDaoConfig = daoConfigMap.get(PoemGalleryEntityDao.class).clone();
        poemGalleryEntityDaoConfig.initIdentityScope(type);

        beepTunesAlbumEntityDaoConfig = daoConfigMap.get(BeepTunesAlbumEntityDao.class).clone();
        beepTunesAlbumEntityDaoConfig.initIdentityScope(type);

        // Each DAO is built from this session's own cloned config, so changes to the identity
        // scope do not reach other sessions or the master's map.
        userDao = new UserDao(userDaoConfig, this);
        tokenDao = new TokenDao(tokenDaoConfig, this);
        poemGalleryEntityDao = new PoemGalleryEntityDao(poemGalleryEntityDaoConfig, this);
        beepTunesAlbumEntityDao = new BeepTunesAlbumEntityDao(beepTunesAlbumEntityDaoConfig, this);

        // This mapping lets inherited session calls such as insert(entity) or load(Class, key)
        // choose the right DAO from the entity's class.
        registerDao(User.class, userDao);
        registerDao(Token.class, tokenDao);
        registerDao(PoemGalleryEntity.class, poemGalleryEntityDao);
        registerDao(BeepTunesAlbumEntity.class, beepTunesAlbumEntityDao);
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public TokenDao getTokenDao() {
        return tokenDao;
    }

    public PoemGalleryEntityDao getPoemGalleryEntityDao() {
        return poemGalleryEntityDao;
    }

    public BeepTunesAlbumEntityDao getBeepTunesAlbumEntityDao() {
        return beepTunesAlbumEntityDao;
    }

}
