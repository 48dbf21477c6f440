/*
 * Inserts the rules list into form_rules_entity in one transaction, using the database and rule
 * insertion adapter that DeploymentDao_Impl exposes through static accessors. Both fields must be
 * set before call(), and an insert that throws leaves the transaction rolled back.
 */
package com.oblanor.data.localdb;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

class DeploymentDao_Impl$11 implements Callable<Unit> {
  List rules;

  DeploymentDao_Impl daoImpl;

  @Override
  @NonNull
  public Unit call() throws Exception {
    DeploymentDao_Impl.database(daoImpl).beginTransaction();
    try {
      DeploymentDao_Impl.formRuleInsertionAdapter(daoImpl).insert(rules);
      DeploymentDao_Impl.database(daoImpl).setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      DeploymentDao_Impl.database(daoImpl).endTransaction();
    }
  }
}
