/*
 * Gives the main screen one entry point to SocDatabase. Each insert method hands a single plan
 * header, order, invoice, remark, plan or question straight to its DAO and returns nothing. User
 * lookup, logout marking and plan queries return Rx Maybe or Completable values, and the caller
 * subscribes to them.
 */
package com.dorlevia.soc_epod.view.main

import androidx.sqlite.db.SupportSQLiteQuery
import com.dorlevia.soc_epod.connect.SafeApiRequest
import com.dorlevia.soc_epod.connect.reponses.Remark
import com.dorlevia.soc_epod.database.SocDatabase
import com.dorlevia.soc_epod.database.entity.Invoice
import com.dorlevia.soc_epod.database.entity.User
import com.dorlevia.soc_epod.database.entity.order.Order
import com.dorlevia.soc_epod.database.entity.plan.Plan
import com.dorlevia.soc_epod.database.entity.plan.PlanHeader
import com.dorlevia.soc_epod.database.entity.question.Question
import io.reactivex.Completable
import io.reactivex.Maybe

class PlanRepository(private val db: SocDatabase) : SafeApiRequest() {

    fun insertPlanHeaderFromRepo(planHeader: PlanHeader){
        db.planHeaderDao.insertPlanHeader(planHeader)
    }

    fun insertOrderFromRepo(order: Order){
        db.orderDao.insertOrder(order)
    }

    fun insertInvoiceFromRepo(invoice: Invoice){
        db.invoiceDao.insertInvoice(invoice)
    }

    fun insertRemarkFromRepo(remark: Remark){
        db.remarkDao.insertRemark(remark)
    }

    fun insertPlanFromRepo(plan: Plan){
        db.planDao.insertPlan(plan)
    }

    fun insertQuestionFromRepo(question: Question){
        db.questionDao.insertQuestion(question)
    }

    fun getUserFromRepo(): Maybe<User> {
        return db.userDao.getUserInDB()
    }

    /**
     * Counterpart of UserRepository.updateLastLoginOffline: it calls setLoggedOut on the same user
     * DAO that setLoggedIn belongs to.
     */
    fun updateLastLogout() : Completable{
        return db.userDao.setLoggedOut()
    }

    /**
     * The caller builds the SQL. It is passed unchanged to the plan DAO, and the rows that come
     * back are read as Plan objects.
     */
    fun getHeaderFromDB(query: SupportSQLiteQuery): Maybe<List<Plan>> {
        return db.planDao.allPlan(query)
    }
}
