/*
 * Spring Boot example that turns each NAME:AMOUNT command-line argument into a Deposit request
 * sent over the bus. DepositRunner saves one Account per distinct name, then dispatches the
 * deposits in argument order. DepositHandler loads the account in a transaction, and
 * Account.deposit changes the balance and publishes a Deposited event, which DepositedPrinter
 * prints.
 */
package bralabex.example;

import java.util.stream.Stream;

import bralabex.cqrs.Bus;
import bralabex.cqrs.EnableCqrsBus;
import bralabex.cqrs.EventHandler;
import bralabex.cqrs.RequestHandler;
import bralabex.cqrs.hibernate.BusEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Example caller: deposits the NAME:AMOUNT arguments into accounts through the bus
 */
@SpringBootApplication
@EnableCqrsBus
public class BankApplication {

	public static void main(String[] args) {
		SpringApplication.run(BankApplication.class, args);
	}
}

record Deposit(String name, long amount) {}

record Deposited(String name, long amount) {}

@Entity
class Account implements BusEntity {
	@Id
	private String name;
	private long balance;
	/**
	 * Not persisted; filled by setBus, which BusEntityInterceptor calls when Hibernate loads the
	 * account, so an Account only built with new has no bus.
	 */
	@Transient
	private Bus bus;

	protected Account() {
	}

	Account(String name) {
		this.name = name;
	}

	@Override
	public void setBus(Bus bus) {
		this.bus = bus;
	}

	long deposit(long amount) {
		balance += amount;
		bus.publish(new Deposited(name, amount));
		return balance;
	}
}

interface AccountRepository extends JpaRepository<Account, String> {
}

@Component
@Transactional
class DepositHandler implements RequestHandler<Deposit, Long> {
	private final AccountRepository accounts;

	DepositHandler(AccountRepository accounts) {
		this.accounts = accounts;
	}

	@Override
	public Long handle(Deposit deposit) {
		// An unknown name throws NoSuchElementException; the changed balance is written back when
		// the transaction commits.
		return accounts.findById(deposit.name()).orElseThrow().deposit(deposit.amount());
	}
}

@Component
class DepositedPrinter implements EventHandler<Deposited, Void> {

	@Override
	public Void handle(Deposited deposited) {
		System.out.println("Deposited " + deposited.amount() + " to " + deposited.name());
		return null;
	}
}

@Component
class DepositRunner implements CommandLineRunner {
	private final AccountRepository accounts;
	private final Bus bus;

	DepositRunner(AccountRepository accounts, Bus bus) {
		this.accounts = accounts;
		this.bus = bus;
	}

	@Override
	public void run(String... args) {
		// Saves each name once before any deposit, so repeated names share one account: args
		// alice:5 alice:3 create one alice and print 5, then 8.
		Stream.of(args).map(arg -> arg.split(":")[0]).distinct().forEach(name -> accounts.save(new Account(name)));
		for (String arg : args) {
			// Only the first two parts are used; an argument with no colon fails on deposit[1],
			// and a non-numeric amount fails in parseLong.
			String[] deposit = arg.split(":");
			Long balance = bus.dispatch(new Deposit(deposit[0], Long.parseLong(deposit[1])));
			System.out.println(deposit[0] + ": " + balance);
		}
	}
}
