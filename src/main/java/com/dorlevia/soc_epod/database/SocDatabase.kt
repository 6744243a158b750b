/*
 * Defines the Room database file epod.db over eleven entity tables and exposes one DAO per area of
 * the app. Callers get the database by invoking the companion object with any Context: the first
 * call builds it from the application context, and later calls return that same instance. Upgrades
 * from version 1 to 4 go through three migrations, each taking one step. If an install's version
 * has no migration path, Room drops and recreates the tables instead.
 */
package com.dorlevia.soc_epod.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.dorlevia.soc_epod.connect.reponses.Answers
import com.dorlevia.soc_epod.connect.reponses.LogDelete
import com.dorlevia.soc_epod.connect.reponses.Remark
import com.dorlevia.soc_epod.connect.reponses.Signature
import com.dorlevia.soc_epod.database.dao.CloseLoadDao
import com.dorlevia.soc_epod.database.dao.DeliveryDao
import com.dorlevia.soc_epod.database.dao.DropDao
import com.dorlevia.soc_epod.database.dao.InvoiceDao
import com.dorlevia.soc_epod.database.dao.LogDeleteDao
import com.dorlevia.soc_epod.database.dao.OrderDao
import com.dorlevia.soc_epod.database.dao.PickupDao
import com.dorlevia.soc_epod.database.dao.PlanDao
import com.dorlevia.soc_epod.database.dao.PlanHeaderDao
import com.dorlevia.soc_epod.database.dao.QuestionDao
import com.dorlevia.soc_epod.database.dao.RemarkDao
import com.dorlevia.soc_epod.database.dao.SignatureDao
import com.dorlevia.soc_epod.database.dao.UserDao
import com.dorlevia.soc_epod.database.entity.Invoice
import com.dorlevia.soc_epod.database.entity.User
import com.dorlevia.soc_epod.database.entity.order.Order
import com.dorlevia.soc_epod.database.entity.plan.Plan
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import com.dorlevia.soc_epod.database.entity.question.Question
import com.dorlevia.soc_epod.database.entity.signature.ImageSignature

/**
 * The version must equal the end of the last migration; raising it without a Migration starting at
 * 4 sends existing installs into the destructive fallback, losing their rows. exportSchema = false
 * stops Room from writing schema JSON files.
 */
@Database(
    entities = [User::class, Plan::class, Answers::class, Signature::class, Invoice::class,
        ImageSignature::class, Remark::class, Question::class, LogDelete::class, Order::class, PlanHeader::class],
    version = 4, exportSchema = false
)
/**
 * Room generates the subclass and every DAO implementation; get an instance through invoke rather
 * than building one here.
 */
abstract class  SocDatabase : RoomDatabase() {
    abstract val userDao: UserDao
    abstract val planDao: PlanDao
    abstract val planHeaderDao: PlanHeaderDao
    abstract val dropDao: DropDao
    abstract val questionDao: QuestionDao
    abstract val pickupDao: PickupDao
    abstract val deliveryDao: DeliveryDao
    abstract val closeLoadDao: CloseLoadDao
    abstract val signatureDao: SignatureDao
    abstract val remarkDao: RemarkDao
    abstract val invoiceDao: InvoiceDao
    abstract val logDeleteDao: LogDeleteDao
    abstract val orderDao: OrderDao



    companion object {
        /**
         * Volatile makes a write from one thread visible to the unlocked first check in invoke on
         * other threads.
         */
        @Volatile
        private var instance: SocDatabase? = null
        /**
         * Double-checked locking: the fast path returns the cached instance with no lock, and only
         * a null instance makes a thread take the lock.
         */
        operator fun invoke(context: Context) =
            instance ?: synchronized(this) {
                // The second check stops a thread that waited on the lock from building a second
                // database after the first thread stored one.
                instance ?: buildDatabase(context).also { instance = it }
            }
        /**
         * applicationContext keeps the singleton from holding a short-lived Activity. Room chains
         * the three migrations, so a version 1 install runs 1 to 2, then 2 to 3, then 3 to 4.
         */
        private fun buildDatabase(context: Context)=
            Room.databaseBuilder(
                context.applicationContext,
                SocDatabase::class.java, "epod.db"
            ).fallbackToDestructiveMigration()
                .addMigrations(migration_1_2)
                .addMigrations(migration_2_3)
                .addMigrations(migration_3_4)
                .build()
        /**
         * Adds a nullable INTEGER column get_db to user; rows already stored get NULL there.
         */
        private val migration_1_2 = object : Migration(1,2){
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE user ADD COLUMN get_db INTEGER")
            }
        }
        /**
         * Adds a nullable INTEGER column status_tracking to user; existing rows read NULL.
         */
        private val migration_2_3 = object : Migration(2,3){
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE user ADD COLUMN status_tracking INTEGER")
            }
        }

        private val migration_3_4 = object : Migration(3,4){
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS lets this step run even where plan_header already exists.
                // UNIQUE(delivery_id) is what makes a later IGNORE insert of a header with a known
                // delivery_id do nothing.
                database.execSQL("CREATE TABLE IF NOT EXISTS plan_header ("+
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+
                        "delivery_id TEXT(255,0), " +
                        "delivery_no TEXT(255,0), " +
                        "count_plan TEXT(255,0), " +
                        "UNIQUE(delivery_id))"
                )
            }
        }


    }
}
